/*
 * Plain serializable value object filled once by its constructor; it has no setters, and only the
 * name, id, photo and number have getters.
 */
package art.launcher.yenilauncherprime;

import java.io.Serializable;

/**
 * A favourite contact of the quick panel, stored in SerializedFavContact. The "Add" entry has a
 * null contact id.
 */
public class ContactContainer implements Serializable {
    /**
     * Kept fixed so stored favourites still deserialize after compatible class changes; changing
     * it makes previously stored data unreadable.
     */
    private static final long serialVersionUID = 4460193727052612457L;

    private String name;
    private String contactId;
    private String photo;
    private boolean hasPhoneNumber;
    private String number;
    private String lookupKey;
    private String thumbnail;

    public ContactContainer(String name, String contactId, String photo, boolean hasPhoneNumber,
                            String number, String lookupKey, String thumbnail) {
        // Nothing is checked, so nulls are kept exactly as given.
        this.name = name;
        this.contactId = contactId;
        this.photo = photo;
        this.hasPhoneNumber = hasPhoneNumber;
        this.number = number;
        this.lookupKey = lookupKey;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getContactId() {
        return contactId;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNumber() {
        return number;
    }
}
