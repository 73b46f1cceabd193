/* Stand-in for JPush (Android): not served by any registry; only the members this app calls. */
package cn.jpush.android.api;

/** A notification that arrived; the app reads none of its fields. */
public class NotificationMessage {
}
