package com.zalmevia.im.activity.notice.send;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.PinYinUtils;

/**
 * A selectable contact. Alpha is the key of the index section it appears under.
 */
public class ContactItem implements IndexFragment.IndexItem {
    private String id;
    private String name;
    private String imgUrl;
    private String alpha;
    private Boolean selected = false;
    private Boolean disableSelect = false;
    private ClassMember.MemberType type;

	public ContactItem() {
	}
	
	/**
	 * Builds an item from its JSON form. Keys that are absent leave null, except disableSelect.
	 */
	public ContactItem(JSONObject json) {
		this.id = json.getString("id");
		this.name = json.getString("name");
		this.imgUrl = json.getString("imgUrl");
		this.alpha = json.getString("alpha");
		// If "selected" is absent, this overwrites the false default with null.
		this.selected = json.getBoolean("selected");
		this.type = ClassMember.MemberType.getType(json.getString("type"));
		this.disableSelect = json.getBoolean("disableSelect");
		// When getBoolean yields null, the string form is parsed instead. An absent key ends as
		// false, because parseBoolean(null) is false.
		if(disableSelect == null){
			this.disableSelect = Boolean.parseBoolean(json.getString("disableSelect"));
		}
		
	}

    /**
     * Only a single disableSelect value is used. Passing none, or more than one, leaves it false.
     */
    public ContactItem(String id, String name, String imgUrl, ClassMember.MemberType type, Boolean... disableSelect) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.type = type;
		if (disableSelect != null && disableSelect.length == 1) {
			this.disableSelect = disableSelect[0];
		}
        // Alpha is computed last because it reads the name set above. The call goes to any
        // subclass override.
        this.alpha = createAlpha(this);
    }

    /**
     * The key is the first pinyin letter, upper-cased. Pinyin "li" gives "L", and a leading digit
     * or symbol gives "#".
     */
    public String createAlpha(ContactItem user){
		String pinyin = PinYinUtils.toPinyin(user.getName());
		if (pinyin.isEmpty()) {
			return "#";
		}
		String alpha = pinyin.substring(0, 1)
				.toUpperCase();
		if (alpha.matches("[A-Z]")) {
			return alpha.toUpperCase();
		} else {
			// 除字母外都归入#区域
			return "#";
		}
    }

    /**
     * @return the alpha
     */
    @Override
    public String getAlpha() {
        return alpha;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the imgUrl
     */
    @Override
    public String getImage() {
        // Returns the same field as getImgUrl.
        return imgUrl;
    }

    /**
     * @return the imgUrl
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the selected
     */
    public Boolean getSelected() {
        return selected;
    }

    /**
     * @return the type
     */
    public ClassMember.MemberType getType() {
        return type;
    }

    /**
     * @return the disableSelect
     */
    public Boolean isDisableSelect() {
        return disableSelect;
    }

    /**
     * @return the selected
     */
    public Boolean isSelected() {
        return selected;
    }

    /**
     * @param alpha
     *            the alpha to set
     */
    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    /**
     * @param disableSelect
     *            the disableSelect to set
     */
    public void setDisableSelect(Boolean disableSelect) {
        this.disableSelect = disableSelect;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param imgUrl
     *            the imgUrl to set
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param selected
     *            the selected to set
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(ClassMember.MemberType type) {
        this.type = type;
    }

}
