/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): a set of pages shown under one toolbar icon (e.g. one emoticon
 * collection). Each set has its own random uuid, which the toolbar and the panel use to find it.
 */
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PageSetEntity<T extends PageEntity> {
    protected final String uuid = UUID.randomUUID().toString();
    protected final String setName;
    protected final String iconUri;
    protected final boolean showIndicator;
    protected final ArrayList<T> pageEntityList;

    public PageSetEntity(String setName, String iconUri, boolean showIndicator, List<T> pageEntityList) {
        this.setName = setName;
        this.iconUri = iconUri;
        this.showIndicator = showIndicator;
        this.pageEntityList = pageEntityList == null ? new ArrayList<T>() : new ArrayList<>(pageEntityList);
    }

    public String getUuid() {
        return uuid;
    }

    public String getSetName() {
        return setName;
    }

    public String getIconUri() {
        return iconUri;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public int getPageCount() {
        return pageEntityList.size();
    }

    public ArrayList<T> getPageEntityList() {
        return pageEntityList;
    }
}
