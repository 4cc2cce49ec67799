/*
 * Marker interface with no members.
 */
package xpod.longtooth;

interface Event {
}
