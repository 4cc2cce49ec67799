/*
 * Single callback that receives an event code, its source and an Arguments payload.
 */
package xpod.longtooth;

interface EventHandler {

    void onEvent(int code, Object src, Arguments msg);

}
