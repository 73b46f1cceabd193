/* Stand-in for Checkout.com Frames 4.x: not served by any registry; only the members this app calls. */
package com.checkout.frames.style.screen;

/** The card form's look; the default look has nothing to set. */
public class PaymentFormStyle {
}
