/*
 * Conversation screen: it gives RcBase its layout and keeps the default title.
 */
package com.lt.plugin.rc;

public class ConversationActivity extends RcBase {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }
}
