/*
 * Names the favourites table and its text column; row ids come from BaseColumns.
 */
package com.welrelor.apps.jokes.fr.dataprovider;

import android.provider.BaseColumns;

public interface Constants extends BaseColumns {
    public static final String JOKE = "jokeText";
    public static final String TABLE_NAME = "favJokesFr";
}
