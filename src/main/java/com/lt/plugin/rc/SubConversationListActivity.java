/*
 * Sub-conversation list screen: it gives RcBase its layout and a fallback title resource.
 */
package com.lt.plugin.rc;

public class SubConversationListActivity extends RcBase {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_conversation_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.p_rc_x;
    }
}
