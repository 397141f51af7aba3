/*
 * Serves a site's camera list and single cameras as UI items, and passes clip, snapshot,
 * live-stream and background-image requests for a camera on to the site's REST services. Both get
 * endpoints first call client.get to fill the shared state.cameraMap, then turn each Camera into a
 * CameraItem through buildCameraItem, whose commands point back at newVideoStream and
 * populateBgImage. Those two endpoints obtain a stream through requestStream and write the result
 * onto the camera while holding a lock on state.cameraMap. They then call post, which rebuilds the
 * whole group with get and hands it to state.replace. The other endpoints read state.cameraMap
 * without loading it, so they depend on an earlier get having filled it.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.model.Details;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.HttpConnector;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.rest.Token;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.data.CameraItem;
import com.elnotra.ui.rest.nga.data.CameraItemCommandLiveVideo;
import com.elnotra.ui.rest.nga.data.CameraItemCommandLiveVideoParams;
import com.elnotra.ui.rest.nga.data.CameraItemCommands;
import com.elnotra.ui.rest.nga.data.CameraItemState;
import com.elnotra.ui.rest.nga.data.CameraItemState$LiveVideoURLs;
import com.elnotra.ui.rest.nga.data.Command;
import com.elnotra.ui.rest.nga.data.CommandSelectOptionsVideoStream;
import com.elnotra.ui.rest.nga.data.VideoStreamOption;
import com.elnotra.ui.rest.nga.lifestyle.camera.Camera;
import com.elnotra.ui.rest.nga.lifestyle.camera.Channel;
import com.elnotra.ui.rest.nga.util.VideoToken;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.util.Base64;


@Endpoint2(name = "[partner]/ui/client/camera/[cameraId]")
public class CameraResource implements UIResource.ClientResource.CameraResource {
	static final Logger log = LoggerFactory.getLogger(CameraResource.class);

	private final static Pattern liveVideoUrlPattern = Pattern.compile("(https?://.*?/)(.*)\\?size=\\w+");
	private static final String CAMERAS_NAME = "Cameras";
	/**
	 * Regex that each cameraId constraint below uses, matching ids such as camera-12.
	 */
	private static final String CAMERA_ID_PATTERN = "camera-[0-9]+";

	/**
	 * Nothing in this class assigns this field; both get endpoints call it to load state.cameraMap
	 * before they read the map.
	 */
	ClientResource client;

	/**
	 * Maps a channel's maximum width to the size label sent to createStream: widths 160 and 320
	 * give medium, and any other width, such as 640, gives large.
	 */
	private String chooseSizeLabel(Channel channel) {
		switch (channel.getMaxWidth()) {
			case 160:
			case 320:
				return "medium";
			default:
				return "large";
		}
	}

	/**
	 * Codecs that start with rtspHttps are requested as mpeg, and any other codec as mjpg; the
	 * prefix check is case-sensitive.
	 */
	private String chooseStreamFormat(Channel channel) {
		return (channel.getCodec().startsWith("rtspHttps") ? "mpeg" : "mjpg");
	}


	/**
	 * Posts to the site's createStream endpoint on the user's connection. The camera is named by
	 * its name, and relay is always true.
	 */
	private RestResponse postCreateStream(UIResource.UIState state, String partner, Camera camera, String size, String format) {
		return state.connection.POST("/rest/" + partner + "/site/" + state.getSiteId() + "/media/live-video/createStream", new String[][] {
				{ "instance", camera.getName() },
				{ "size", size }, { "format", format },
				{ "relay", "true"}});
	}

	/**
	 * Parses the reply from XML into Details only when the status is 200. Any other status, other
	 * 2xx codes included, becomes an ApiException that carries that status and the server's error
	 * message.
	 */
	private Details requestStream(UIResource.UIState state, String partner, Camera camera, String size, String format) throws IOException, ClassNotFoundException {

		RestResponse response = postCreateStream(state, partner, camera, size, format);

		if (response.getStatus() == 200) {
			return RestClient.getObject(response.getBodyAsString(), "text/xml", Details.class);
		}

		else {
			throw new ApiException(response.getStatus(), response.getErrorMessage());
		}
	}

	/**
	 * Copies a camera's identity and display state into a new CameraItem, and adds one live URL
	 * entry per channel. Commands are attached only when the camera reports no trouble, so a
	 * camera in trouble reaches the client with no actions.
	 */
	private CameraItem buildCameraItem(UIResource.UIState state, Camera camera) {
		CameraItem item = new CameraItem();

		item.setId(camera.getId());
		item.setDevIndex(camera.getDevIndex());
		item.setName(camera.getName());
		item.setTags(camera.getTags());
		item.setClipChannel(camera.getClipChannel());

		CameraItemState itemState = new CameraItemState();
		itemState.setIcon(camera.getIcon());
		itemState.setStatusTxt(camera.getStatusText());
		itemState.setBgImage(camera.getBackgroundImage());

		if (camera.getChannels() != null) {
			for (Channel channel : camera.getChannels()) {
				// Each entry carries the relay URL and credentials that newVideoStream last stored
				// on the channel.
				CameraItemState$LiveVideoURLs liveUrl = new CameraItemState$LiveVideoURLs();

				liveUrl.setChannel(channel.getChannelNumber());
				liveUrl.setURL(channel.getRelayStreamUrl());
				liveUrl.setUsername(channel.getUsername());
				liveUrl.setPassword(channel.getPassword());

				itemState.getLiveVideoURLs().add(liveUrl);
			}
		}

		item.setState(itemState);

		if (!camera.hasTrouble()) {
			CameraItemCommands commands = new CameraItemCommands();

			CameraItemCommandLiveVideo liveVideoCmd;
			{   // build available camera stream options pick list
				CommandSelectOptionsVideoStream pick = new CommandSelectOptionsVideoStream();
				pick.setType("select");

				for (Channel channel : camera.getChannels()) {
					VideoStreamOption option = new VideoStreamOption();

					option.setValue(channel.getChannelNumber());
					option.setCodec(channel.getCodec());
					option.setMaxWidth(channel.getMaxWidth());
					option.setMaxHeight(channel.getMaxHeight());
					// A bitrate of zero or below is sent as null, so the option carries no bitrate
					// value; for example, 0 becomes null and 512 stays 512.
					option.setMaxBitrateKb(channel.getMaxBitrateKb() > 0 ? channel.getMaxBitrateKb() : null);
					// A missing audio value is sent as an empty string instead of null.
					option.setAudio(channel.getAudio() == null ? "" : channel.getAudio());

					pick.getOptions().add(option);
				}

				CameraItemCommandLiveVideoParams params = new CameraItemCommandLiveVideoParams();
				params.setChannel(pick);

				liveVideoCmd = new CameraItemCommandLiveVideo();
				liveVideoCmd.setMethod("POST");
				// Points at this resource's newVideoStream for this camera; each option value is a
				// channel number that newVideoStream looks up.
				liveVideoCmd.setAction(UIResource.ClientResource.getActionForCommand(state, "camera", item.getId() + "/newVideoStream"));
				liveVideoCmd.setParams(params);
			}

			commands.setGetLiveVideoURL(liveVideoCmd);

			Command populateBgImage = new Command();
			// Points at this resource's populateBgImage for this camera, which refreshes the
			// item's background image.
			populateBgImage.setAction(UIResource.ClientResource.getActionForCommand(state, "camera", camera.getId() + "/populateBgImage"));
			populateBgImage.setMethod("POST");
			commands.setPopulateBgImage(populateBgImage);


			Command clipCommand = new Command();
			// The clip and snapshot actions come straight from the camera, while the two commands
			// above are built from this resource's own endpoints.
			clipCommand.setAction(camera.getCaptureClipAction());
			clipCommand.setMethod("POST");
			commands.setCaptureClip(clipCommand);

			Command snapshotCommand = new Command();
			snapshotCommand.setAction(camera.getCaptureSnapshotAction());
			snapshotCommand.setMethod("POST");
			commands.setCaptureSnapshot(snapshotCommand);

			item.setCommands(commands);
		}
		return item;
	}

	/**
	 * Rejects the request with 403 when cameras are disabled in the user's UI preferences; the
	 * list get below repeats this check but returns null instead.
	 */
	public void beforeEndPoint(RequestWrapper req, AbstractResourceOutput output, RequestPath path) {
		UIResource.UIState state = (UIResource.UIState) output.getUser().getPrincipal();
		if (!state.getUIPreferencesInstance().isCamerasEnabled()) {
			throw new ApiException(403, "1.215-CAMERA_ENDPOINT_NOT_ENABLED");
		}
	}

	/**
	 * Builds the camera group with the id camera and a localized name, which falls back to Cameras
	 * if the lookup throws. It adds one item per camera and counts in numTrouble the cameras that
	 * report trouble. The group icon is set on each pass, so it ends up as the icon of the last
	 * camera visited; null is returned when cameras are disabled.
	 */
	@Override
    @Endpoint(role = "Everyone", appKey = "AppKey.rr", description = "Get information about cameras installed on this site.")
	public com.elnotra.ui.rest.nga.data.Camera get(final UIResource.UIState state, HttpSession locale, @Constraint(name = "partner") String partnerId) throws IOException, ClassNotFoundException {
        com.elnotra.ui.rest.nga.data.Camera result = null;

        if (!state.getUIPreferencesInstance().isCamerasEnabled()) {
            return result;
        }
        // The localizer is taken from the session held in state, not from the locale parameter.
        HttpSession localeId = state.getSession();
        Localizer localizer = BundleCache.getBundle(localeId);
		result = new com.elnotra.ui.rest.nga.data.Camera();
		result.setId("camera");

		try {
			String camereBundleName = localizer.getText("STR.CAMERAS");
			result.setName(camereBundleName);
		}
		catch (Exception e) {
			result.setName(CAMERAS_NAME);
		}

		client.get(state, localeId, partnerId, state.getSiteId()); // make sure we have all cameras loaded
		// If loading leaves no map, the group is returned with a name but no items.
		if (state.cameraMap != null) {
			long troubleSum = 0;
			for (com.elnotra.ui.rest.nga.lifestyle.camera.Camera camera : state.cameraMap.values()) {
				result.getItems().add(buildCameraItem(state, camera));
				if (camera.hasTrouble()) {
					troubleSum++;
				}
				result.setIcon(camera.getIcon());
			}
			result.setNumTrouble(troubleSum);
		}

		return result;
	}

	/**
	 * Loads the map, then returns the single matching camera, or throws 404 when the id is not in
	 * the map.
	 */
	@Endpoint(role = "Everyone", appKey = "AppKey.rr", description = "Get information about a specific camera")
	public CameraItem get(final UIResource.UIState state, HttpSession locale, @Constraint(name = "partner") String partnerId,
						  @Constraint(name = "cameraId", pattern = CameraResource.CAMERA_ID_PATTERN) String cameraId) throws IOException, ClassNotFoundException {
		HttpSession localeId = state.getSession();
		CameraItem result = null;

		client.get(state, localeId, partnerId, state.getSiteId()); // make sure we have all cameras loaded
		Camera camera = state.cameraMap.get(cameraId);
		if (camera != null) {
			result = buildCameraItem(state, camera);
		}
		else {
			throw new ApiException(404, "1.215-CAMERA_NOT_FOUND");
		}
		return result;
	}


	/**
	 * Posts the camera's own clip action and parameters. Statuses 200 and 202 both count as
	 * accepted; any other status is logged and rethrown as an ApiException with that status.
	 */
	@Endpoint(role = "Everyone")
    public void newClip(UIResource.UIState state, @Constraint(name = "partner") String partnerId,
			@RequestParam(defaultValue = "operationId", nullable = true) String operationId,
			@Constraint(name = "cameraId", pattern = CameraResource.CAMERA_ID_PATTERN) String cameraId) {

        // Reads the map without reloading it, so a camera that no get has loaded yet produces 404.
        Camera camera = state.cameraMap.get(cameraId);

		if (camera == null) {
			throw new ApiException(404, "1.215-CAMERA_NOT_FOUND");
		}

		RestResponse response = state.connection.POST(camera.getCaptureClipRestAction(), camera.getCaptureClipRestParameters());

		if (response.getStatus() == 200 || response.getStatus() == 202) {
			// accepted by the server; nothing more to do here
		}
		else {
			log.error("Unable to get new clip for ({}:{}:{}) - status {}, errorMessage: {}",
					state.getSiteId(), camera.getId(), camera.getName(),
					response.getStatus(), response.getErrorMessage());
			throw new ApiException(response.getStatus(), "1.215-CAMERA_NEW_CLIP");
		}
	}

	/**
	 * Follows the same flow as newClip, but uses the camera's snapshot action and parameters and
	 * the error code CAMERA_NEW_PIC.
	 */
	@Endpoint(role = "Everyone", appKey = "AppKey.rr", description = "Request server to capture a new snapshot for the specified camera.")
	public void newSnapshot(UIResource.UIState state, @Constraint(name = "partner") String partnerId,
			@RequestParam(defaultValue = "operationId", nullable = true) String operationId,
			@Constraint(name = "cameraId", pattern = CameraResource.CAMERA_ID_PATTERN) String cameraId) {
        Camera camera = state.cameraMap.get(cameraId);

		if (camera == null) {
			throw new ApiException(404, "1.215-CAMERA_NOT_FOUND");
		}

		RestResponse response = state.connection.POST(camera.getCaptureSnapshotRestAction(), camera.getCaptureSnapshotRestParameters());

		if (response.getStatus() == 200 || response.getStatus() == 202) {
			// accepted by the server; nothing more to do here
		}
		else {
			log.error("Unable to get new snapshot for ({}:{}:{}) - status {}, errorMessage: {}",
					state.getSiteId(), camera.getId(), camera.getName(),
					response.getStatus(), response.getErrorMessage());
			throw new ApiException(response.getStatus(), "1.215-CAMERA_NEW_PIC");
		}

	}

    /**
     * Parses channel as an integer and requests a stream sized and formatted for that channel. It
     * stores the returned URL and credentials on the channel, then pushes the refreshed list
     * through post. A non-numeric channel such as abc, or a number that matches no channel, gives
     * 400 INVALID_PARAM; a failed createStream passes its ApiException up.
     */
    @Endpoint(role = "Everyone", appKey = "AppKey.rr", description = "Request from the server a video stream url. It will be received as a delta.")
    public void newVideoStream(UIResource.UIState state, HttpSession locale, HttpServletRequest clientInfo,
                               @Constraint(name = "partner") String partnerId,
                               @Constraint(name = "cameraId", pattern = CameraResource.CAMERA_ID_PATTERN) String cameraId,
                               @RequestParam(defaultValue = "channel") String channel)
            throws IOException, ClassNotFoundException {

        String channelNumber = channel;

		Camera camera = state.cameraMap.get(cameraId);

		if (camera == null) {
			throw new ApiException(404, "1.215-CAMERA_NOT_FOUND");
		}

		try {
			Channel theChannel = camera.getChannelByNumber(Integer.parseInt(channelNumber));

			if (theChannel == null) {
				throw new ApiException(400, "1.35-INVALID_PARAM");
			}

			// For example, a channel with maxWidth 320 and codec rtspHttps requests size medium
			// and format mpeg.
			final Details stream = requestStream(state, partnerId, camera, chooseSizeLabel(theChannel), chooseStreamFormat(theChannel));

			// keep the channel in the camera updated with the latest info
			synchronized (state.cameraMap) {
                // Looks up the camera and channel again under the lock instead of reusing the
                // objects fetched before the remote call, and skips the update if either one is no
                // longer present.
                Camera cam1 = state.cameraMap.get(cameraId);
				if (cam1 != null) {
					Channel ch = cam1.getChannelByNumber(Integer.parseInt(channelNumber));
					if (ch != null && stream != null) {
						// The Details fields are stored as follows: build as the relay URL,
						// manufacturer as the username and description as the password.
						// buildCameraItem later copies these into the item's live URL entries.
						ch.setRelayStreamUrl(stream.getBuild());
						ch.setUsername(stream.getManufacturer());
						ch.setPassword(stream.getDescription());
					}
				}
            }

			// Rebuilds and replaces the whole camera group, so the new URL reaches the client
			// along with every other camera.
			post(state, locale, partnerId);
		}
		catch (NumberFormatException e) {
			throw new ApiException(400, "1.35-INVALID_PARAM");
		}
	}


	/**
	 * Opens a medium jpeg stream, fetches one frame from it and stores that frame on the camera as
	 * a base64 data URI, then republishes the list. An unknown camera id, a URL that does not
	 * match, a fetch status other than 200, and any exception all end the call normally; only the
	 * exception is logged.
	 */
	@Endpoint(role = "Everyone", appKey = "AppKey.rr", description = "Request server to capture a new clip for the specified camera.")
	public void populateBgImage(final UIResource.UIState state, HttpSession locale, Token clientToken, @Constraint(name = "partner") String partnerId,
								@Constraint(name = "cameraId", pattern = CameraResource.CAMERA_ID_PATTERN) String cameraId)  {
        try {
            Camera camera = state.cameraMap.get(cameraId);

            if (camera != null) {
                final Details stream = requestStream(state, partnerId, camera, "medium", "jpeg");

                String liveVideoUrl = stream.getBuild();

                // split the stream URL into its base URL and path, dropping the size query
                Matcher matcher = liveVideoUrlPattern.matcher(liveVideoUrl);

                // The stream URL must end in ?size= followed by word characters; otherwise no
                // image is fetched.
                if (matcher.matches()) {
                    String baseUrl = matcher.group(1);
                    String path = matcher.group(2);

                    // Fetches from the stream's own host instead of through state.connection,
                    // passing size=medium and an X-videoToken entry generated from the client
                    // token's issuer.
                    HttpConnector connector = new HttpConnector(baseUrl);
                    RestResponse response = connector.invoke("GET", false, path, new String[][]{
                            {"size", "medium"},
                            {"X-videoToken", VideoToken.generateVideoTokenHeader(clientToken.getIssuer())}
                    }, (String[][]) null, null);

                    if (response.getStatus() == 200) {
                        // keep the camera updated with the latest image
                        synchronized (state.cameraMap) {
                            Camera cam1 = state.cameraMap.get(cameraId);
                            if (cam1 != null) {
                                // Base64.NO_WRAP keeps the encoded image on one line, so the data
                                // URI contains no line breaks.
                                cam1.setBackgroundImage("data:image/jpeg;base64," + Base64.encodeToString(response.getBodyBytes(), Base64.NO_WRAP));
                            }
                        }
                        post(state, locale, partnerId);
                    }
                }
            }
        } catch (Exception e) {
            log.error("Error getting BgImage for camera ({}:{}).", state.getSiteId(), cameraId, e);
        }
    }

	/**
	 * Recomputes the camera group with get and replaces the user's copy in state; when cameras are
	 * disabled, get returns null and that null is what replace receives.
	 */
	@Endpoint(role = "Everyone", appKey = "AppKey.rr")
    public void post(UIResource.UIState state, HttpSession locale, @Constraint(name = "partner") String partnerId) throws IOException, ClassNotFoundException {
		state.replace(get(state, locale, partnerId));
	}

	/**
	 * Site events do not change any camera data here.
	 */
	@Override
	public void processEvents(UIResource.UIState state,
			AbstractUIRestService.SiteEvents events) {
	}
}
