package com.galvovex.shandongdianli2.firstissue;

import com.galvovex.shandongdianli2.sideshow.SideDiscloseFragment;

/**
 * 爆料 in the new home UI (column type "InformPage", HomeMainView.showHomeView): the same tip form
 * as the old side menu's SideDiscloseFragment.
 */
public class XDKBDiscloseFragment extends SideDiscloseFragment {
}
