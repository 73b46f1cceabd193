/* Stand-in for Checkout.com Frames 4.x: not served by any registry; only the members this app calls. */
package com.checkout.tokenization.model;

/** A card token; never made here, since no card is ever tokenised. */
public class TokenDetails {
}
