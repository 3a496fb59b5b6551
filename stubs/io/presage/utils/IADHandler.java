// Stand-in for the Presage SDK's ad handler.
package io.presage.utils;

public interface IADHandler {
    void onAdNotFound();

    void onAdFound();

    void onAdClosed();
}
