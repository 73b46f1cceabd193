package com.dorronor.common.model;

/**
 * A third-level category tag of a shop list: shown as its photo or its title. A tag without link
 * filters the list by tag_id; one with a link opens that link.
 */
public class HomeCategoryTag {
    public String tag_id;
    public String title;
    public String photo;
    public String link;
}
