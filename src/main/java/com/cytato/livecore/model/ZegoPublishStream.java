/*
 * Plain holder for three strings, api, channelId and streamId, each with a getter and setter and
 * no checks; all start as null.
 */
package com.cytato.livecore.model;

public class ZegoPublishStream {
	private String api;
	private String channelId;
	private String streamId;
	


	public String getApi() {
		return api;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}
}
