/*
 * Public-field holder that bundles an Android Intent with layout and resource ids, a title, a
 * description and sharing details; it has no behaviour.
 */
package com.galvovex.shandongdianli2.bean;

import android.content.Intent;

/**
 * 图文直播详情Intent对象
 */
public class IntentObject {
	public int layoutID;
	public int resID;
	public String title;
	public String description;
	public Intent intent;
	public String shareImageUrl;
	public String shareImageSize;
	public String thisAttID;
	public String name;
}
