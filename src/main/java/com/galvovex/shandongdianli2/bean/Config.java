/*
 * Holds the base addresses of the news servers as plain strings, one field per key of the global
 * interface JSON, with a getter and setter for each. Nothing is validated or defaulted: a setter
 * stores whatever it is given, null included, and a getter returns exactly that. The class
 * implements Serializable, so a filled instance can be written out with Java serialization and
 * read back as long as the field set stays compatible.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;

/**
 * Server addresses from the global interface file (ReaderHelper.getGlobalInterface).
 * Each field holds one key of that JSON object; the names keep the app's spelling.
 */
public class Config implements Serializable {
	/**
	 * Fixed at 1, so stored instances still deserialize after changes that Java serialization
	 * treats as compatible, such as adding a field. A renamed or retyped field still loses its
	 * value on read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as null and stays null until its setter runs, so callers must handle null
	 * for any address that was never set.
	 */
	private String cmsInterface; // cmsServer
	private String commentInterface; // commentServer
	private String disclosureInterface; // disclosureServer
	private String voteInterface; // voteServer
	private String uploadInterface; // uploadServer
	private String weatherServerInterface; // weatherServer
	private String fileServerInterface; // fileServer
	private String confingInterface; // appConfigServer
	private String originalstyleServerInterface; // originalstyleServer
	private String registServerInterface; // registServer
	private String newOriginalstyleServer; // newOriginalstyleServer
	private String androidPushServer; // androidPushServer
	private String activityServer; // activityServer
	private String uploadForArticleServer; // uploadForArticleServer

	public String getCmsInterface() {
		return cmsInterface;
	}

	public void setCmsInterface(String cmsInterface) {
		this.cmsInterface = cmsInterface;
	}

	public String getCommentInterface() {
		return commentInterface;
	}

	public void setCommentInterface(String commentInterface) {
		this.commentInterface = commentInterface;
	}

	public String getDisclosureInterface() {
		return disclosureInterface;
	}

	public void setDisclosureInterface(String disclosureInterface) {
		this.disclosureInterface = disclosureInterface;
	}

	public String getVoteInterface() {
		return voteInterface;
	}

	public void setVoteInterface(String voteInterface) {
		this.voteInterface = voteInterface;
	}

	public String getUploadInterface() {
		return uploadInterface;
	}

	public void setUploadInterface(String uploadInterface) {
		this.uploadInterface = uploadInterface;
	}

	public String getWeatherServerInterface() {
		return weatherServerInterface;
	}

	public void setWeatherServerInterface(String weatherServerInterface) {
		this.weatherServerInterface = weatherServerInterface;
	}

	public String getFileServerInterface() {
		return fileServerInterface;
	}

	public void setFileServerInterface(String fileServerInterface) {
		this.fileServerInterface = fileServerInterface;
	}

	/**
	 * The accessor names carry the field's spelling, so under JavaBeans naming the property is
	 * confingInterface. Renaming the pair changes that property name.
	 */
	public String getConfingInterface() {
		return confingInterface;
	}

	public void setConfingInterface(String confingInterface) {
		this.confingInterface = confingInterface;
	}

	public String getOriginalstyleServerInterface() {
		return originalstyleServerInterface;
	}

	public void setOriginalstyleServerInterface(String originalstyleServerInterface) {
		this.originalstyleServerInterface = originalstyleServerInterface;
	}

	public String getRegistServerInterface() {
		return registServerInterface;
	}

	public void setRegistServerInterface(String registServerInterface) {
		this.registServerInterface = registServerInterface;
	}

	public String getNewOriginalstyleServer() {
		return newOriginalstyleServer;
	}

	public void setNewOriginalstyleServer(String newOriginalstyleServer) {
		this.newOriginalstyleServer = newOriginalstyleServer;
	}

	public String getAndroidPushServer() {
		return androidPushServer;
	}

	public void setAndroidPushServer(String androidPushServer) {
		this.androidPushServer = androidPushServer;
	}

	public String getActivityServer() {
		return activityServer;
	}

	public void setActivityServer(String activityServer) {
		this.activityServer = activityServer;
	}

	public String getUploadForArticleServer() {
		return uploadForArticleServer;
	}

	public void setUploadForArticleServer(String uploadForArticleServer) {
		this.uploadForArticleServer = uploadForArticleServer;
	}
}
