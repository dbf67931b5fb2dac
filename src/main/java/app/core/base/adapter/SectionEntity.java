package app.core.base.adapter;

/**
 * Item of a sectioned list: either a section header carrying its title, or a row.
 */
public abstract class SectionEntity {
    public boolean isHeader;
    public String header;

    public SectionEntity() {
    }

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }
}
