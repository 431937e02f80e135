// Stand-in for RongCloud's CallLib, which no registry serves; its service can't be had here.
package io.rong.calllib;

/**
 * Keeps the video profile that the next call uses.
 */
public class RongCallClient {
    private static final RongCallClient instance = new RongCallClient();

    private RongCallCommon.CallVideoProfile videoProfile = RongCallCommon.CallVideoProfile.VD_480x640_15f;

    public static RongCallClient getInstance() {
        return instance;
    }

    public void setVideoProfile(RongCallCommon.CallVideoProfile profile) {
        videoProfile = profile;
    }

    public RongCallCommon.CallVideoProfile getVideoProfile() {
        return videoProfile;
    }
}
