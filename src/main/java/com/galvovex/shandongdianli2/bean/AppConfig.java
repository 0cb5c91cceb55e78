/*
 * Plain Serializable holder of the site settings from getConfig. The comment after each field
 * names the key it is filled from, which often differs from the field name. Some fields have only
 * a setter, so nothing outside this class can read them back through it. The two list fields hold
 * one HashMap of string keys per entry.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Site configuration from getConfig (ReaderHelper.getAppConfigFile).
 */
public class AppConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here is initialized, so any field the config lacks stays null, or 0 for siteId.
	 */
	private int siteId; // siteId
	private String siteName; // siteName
	private String customerId; // customerId
	/**
	 * Set only; no getter returns it.
	 */
	private String lastestVersion; // appVersion
	private String lastestVersionUrl; // appDownloadUrl
	/**
	 * Set only, like lastestVersion and weiboServerAddress.
	 */
	private String aboutServerAddress; // aboutServerAddress
	private String contentTemplateAddress; // contentTemplate
	private String weatherTemplateAddress; // weatherTemplate
	/**
	 * One map per weibo server entry; it has only a setter.
	 */
	private ArrayList<HashMap<String, String>> weiboServerAddress; // weiboServerAddress
	/**
	 * Read through getWebsiteLinks; each map is one link, shown on the more page with its logo.
	 */
	private ArrayList<HashMap<String, String>> websiteLinks; // websiteLinks
	private String adConfigAddress; // advertServerAddress
	private String weatherForeast; // weatherURL
	/**
	 * Background picture and phone number of the news clue page, filled from the NewsClue keys.
	 */
	private String disclosureBackImage; // NewsClueBackImage
	private String disclosurePhone; // NewsCluePhone
	private String shareAppAddressesUrl; // shareAppAddressesUrl
	/**
	 * Kept as the raw string of WebColumnRelation; nothing here parses it.
	 */
	private String webColumnRelation; // WebColumnRelation

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setLastestVersion(String lastestVersion) {
		this.lastestVersion = lastestVersion;
	}

	public String getLastestVersionUrl() {
		return lastestVersionUrl;
	}

	public void setLastestVersionUrl(String lastestVersionUrl) {
		this.lastestVersionUrl = lastestVersionUrl;
	}

	public void setAboutServerAddress(String aboutServerAddress) {
		this.aboutServerAddress = aboutServerAddress;
	}

	public String getContentTemplateAddress() {
		return contentTemplateAddress;
	}

	public void setContentTemplateAddress(String contentTemplateAddress) {
		this.contentTemplateAddress = contentTemplateAddress;
	}

	public String getWeatherTemplateAddress() {
		return weatherTemplateAddress;
	}

	public void setWeatherTemplateAddress(String weatherTemplateAddress) {
		this.weatherTemplateAddress = weatherTemplateAddress;
	}

	public void setWeiboServerAddress(ArrayList<HashMap<String, String>> weiboServerAddress) {
		this.weiboServerAddress = weiboServerAddress;
	}

	public ArrayList<HashMap<String, String>> getWebsiteLinks() {
		return websiteLinks;
	}

	public void setWebsiteLinks(ArrayList<HashMap<String, String>> websiteLinks) {
		this.websiteLinks = websiteLinks;
	}

	public String getAdConfigAddress() {
		return adConfigAddress;
	}

	public void setAdConfigAddress(String adConfigAddress) {
		this.adConfigAddress = adConfigAddress;
	}

	public String getWeatherForeast() {
		return weatherForeast;
	}

	public void setWeatherForeast(String weatherForeast) {
		this.weatherForeast = weatherForeast;
	}

	public String getDisclosureBackImage() {
		return disclosureBackImage;
	}

	public void setDisclosureBackImage(String disclosureBackImage) {
		this.disclosureBackImage = disclosureBackImage;
	}

	public String getDisclosurePhone() {
		return disclosurePhone;
	}

	public void setDisclosurePhone(String disclosurePhone) {
		this.disclosurePhone = disclosurePhone;
	}

	public String getShareAppAddressesUrl() {
		return shareAppAddressesUrl;
	}

	public void setShareAppAddressesUrl(String shareAppAddressesUrl) {
		this.shareAppAddressesUrl = shareAppAddressesUrl;
	}

	public String getWebColumnRelation() {
		return webColumnRelation;
	}

	public void setWebColumnRelation(String webColumnRelation) {
		this.webColumnRelation = webColumnRelation;
	}
}
