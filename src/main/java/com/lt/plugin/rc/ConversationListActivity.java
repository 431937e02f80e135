/*
 * Conversation list screen: it gives RcBase its layout and a fallback title string.
 */
package com.lt.plugin.rc;

public class ConversationListActivity extends RcBase {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.p_rc_all;
    }
}
