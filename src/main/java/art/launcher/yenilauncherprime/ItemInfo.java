/*
 * Plain serializable record of where a launcher item sits and what it is called. A value of -1
 * marks an unset id, container, screen or cell, and both the spans and the minimum spans default
 * to one cell.
 */
package art.launcher.yenilauncherprime;

import java.io.Serializable;

/**
 * An item of the launcher: its place on the home screen and its title. itemType 0 is an app,
 * 1 a shortcut, 4 a widget.
 */
public class ItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id = -1;
    public int itemType;
    public long container = -1;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public CharSequence title;
}
