/* Stand-in for PictureSelector 2.x: not served by any registry; only the members this app calls. */
package com.luck.picture.lib.permissions;

/** Only named as a field type by the app; never built. */
public class RxPermissions {
}
