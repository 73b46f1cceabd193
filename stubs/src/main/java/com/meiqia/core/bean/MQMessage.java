/* Stand-in for Meiqia: not served by any registry; only the members this app calls. */
package com.meiqia.core.bean;

/** A customer-service message; the app only counts them. */
public class MQMessage {
}
