/*
 * Lets a list item report its view type as an int.
 */
package app.core.mvp.adapter.entity;

public interface ItemTypeEntity {
    int getItemType();
}
