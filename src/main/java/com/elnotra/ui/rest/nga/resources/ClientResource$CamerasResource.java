package com.elnotra.ui.rest.nga.resources;

import web.session.core.LocaleId;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.ApiException;
import com.elnotra.ui.rest.nga.data.CamerasSummary;
import com.elnotra.ui.rest.nga.data.CamerasSummary$Channel;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Item;
import com.elnotra.ui.rest.nga.data.v501.MetaData;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Serves one camera of the site, chosen by the numeric device index in the path.
 */
@Endpoint2(name="cameras/[deviceIndex]")
public class ClientResource$CamerasResource {
	
	@Endpoint(role = "Everyone", permission = "AppKey.rr")
	public CamerasSummary get(final ClientResource$ClientState state, final LocaleId localeId,
			@Constraint(name = "partner") final String partner, @Constraint(name = "siteId") String siteId, @Constraint(name = "deviceIndex") final String deviceIndex)
			throws IOException, ClassNotFoundException, InterruptedException, ExecutionException {
		// A site id of "0" stands for the session's own network, read from the "networkid"
		// attribute.
		if (siteId.equals("0")) {
			siteId = (String) localeId.getAttribute("networkid");
		}

		final String siteIdToUse = siteId;
		BundleCache.getBundle(state.getSession());
		CamerasSummary summary = null;
		// Loading and reading the cached instances happen under the state's lock, so they cannot
		// change mid-scan.
		synchronized (state) {
			clientResource.get(state, localeId, partner, siteIdToUse);
			// If the load has started but not finished, block until the future completes so the
			// scan sees the instances.
			if (state.instances == null && state.instancesFuture != null) {
				state.instancesFuture.get();
			}

			try {
				if (state.instances != null) {
					// A device index that is not a number fails here; the outer catch then returns
					// null.
					int index = Integer.parseInt(deviceIndex);
					List<Instance> instanceList = state.instances.getInstance();
					Iterator<Instance> instanceIter = instanceList.iterator();
					while (instanceIter.hasNext()) {
						Instance instance = instanceIter.next();
						MetaData metaData;
						// an instance that cannot be read is skipped
						try {
							String type = instance.getTags();
							// The instance index is parsed as a double and truncated, so "3" and
							// "3.2" both match device index 3.
							if (!"camera".equals(type) || new Double(instance.getIndex()).intValue() != index) {
								continue;
							}
							summary = new CamerasSummary();
							String icon = "";
							summary.setIcon(icon);
							summary.setSiteId(instance.getId());
							summary.setName(instance.getName());
							summary.setDeviceIndex(instance.getIndex());
							List<Point> points = instance.getPoints().getPoint();
							Iterator<Point> pointIterator = points.iterator();
							while (pointIterator.hasNext()) {
								Point point = pointIterator.next();
								String mediaType = point.getMediaType();
								// Only the first "url/sandbox" point whose first content element
								// is a String supplies the streaming URL.
								if ("url/sandbox".equals(mediaType) && point.getContent() != null && !point.getContent().isEmpty() && point.getContent().get(0) instanceof String) {
									summary.setStreamingURL((String) point.getContent().get(0));
									break;
								}
							}
							metaData = instance.getMetaData();
						} catch (Exception e) {
							continue;
						}
						if (metaData != null) {
							try {
								List<Item> metaDataList = instance.getMetaData().getItem();
								for (Item item : metaDataList) {
									String field = item.getName();
									String value = item.getValue();
									if ("video.defaultClipChannel".equals(field)) {
										summary.setDefaultClipChannel(value);
									} else if ("video.numChannels".equals(field)) {
										summary.setNumChannels(value);
									} else {
										// Remaining metadata names take the form prefix.property.N
										// with at least three dot-separated parts; the last part
										// is the 1-based channel number, so "video.codec.2" fills
										// the channel at list position 1.
										List<String> channelElements = Localizer.splitList(field, ".");
										if (channelElements.size() >= 3) {
											String channelNumber = channelElements.get(channelElements.size() - 1);
											int channel = Integer.parseInt(channelNumber);
											CamerasSummary$Channel channelObject = null;
											try {
												channelObject = summary.getChannel().get(channel - 1);
											} catch (IndexOutOfBoundsException e) {
												channelObject = new CamerasSummary$Channel();
												channelObject.setNumber(channelNumber);
												channelObject.setAudio("");
												channelObject.setCodec("");
												channelObject.setMaxBitrateKb("0");
												channelObject.setMaxHeight("0");
												channelObject.setMaxWidth("0");
												// If the channel number is more than one past the
												// list end, this add throws and the remaining
												// metadata is dropped.
												summary.getChannel().add(channel - 1, channelObject);
											}
											if (field.contains("audio.")) {
												channelObject.setAudio(value);
											} else if (field.contains("codec.")) {
												channelObject.setCodec(value);
											} else if (field.contains("maxBitrateKb.")) {
												channelObject.setMaxBitrateKb(value);
											} else if (field.contains("maxHeight.")) {
												channelObject.setMaxHeight(value);
											} else if (field.contains("maxWidth.")) {
												channelObject.setMaxWidth(value);
											}
										}
									}
								}
							} catch (Exception e) {
								// unreadable channel data leaves the summary as far as it got
							}
						}
						// Only the first instance that matches the camera filter is used, whether
						// or not its metadata could be read.
						break;
					}
				}
			} catch (Exception e) {
				// the summary found so far is returned
			}

		}
		// Null when no camera instance matches the index or the instances never loaded.
		return summary;
	}
	
	
	@Endpoint(role = "Everyone", permission = "AppKey.rr")
	public ItemList get(final ClientResource$ClientState state, final LocaleId localeId,
			@Constraint(name = "partner") final String partner, @Constraint(name = "siteId") final String siteId)
			throws IOException, ClassNotFoundException {

		clientResource.get(state, localeId, partner, siteId);

		// Returns the first list whose type is "cameras"; a 404 is raised if there is none.
		for (final ItemList listItem : state.oldClient.getList()) {
			if (listItem.getType().equals("cameras")) {
				return listItem;
			}
		}

		throw new ApiException(404, "1.215-CAMERA_NOT_FOUND");
	}
	
	ClientResource clientResource;
	
	
}
