// Stand-in for AllenVersionChecker v2 (not served by any registry): only the members this app calls.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.ArrayList;
import java.util.List;

/** Hands out update missions and can cancel all of them (closing a dialog still open). */
public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private final List<DownloadBuilder> mMissions = new ArrayList<>();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        DownloadBuilder builder = new DownloadBuilder(uiData);
        mMissions.add(builder);
        return builder;
    }

    public void cancelAllMission() {
        for (DownloadBuilder mission : mMissions) {
            mission.cancel();
        }
        mMissions.clear();
    }
}
