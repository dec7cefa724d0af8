/*
 * Plain holder for one push's content id, model id and push flag. The constructor goes through the
 * setters, and no value is checked.
 */
package com.drabetro.service.xjwapp;

public class PushPayload {
    private int contentId;
    private int modelId;
    private int pushFlag;

    public PushPayload(int cId, int mId, int pushFlag) {
        setContentId(cId);
        setModelId(mId);
        setPushFlag(pushFlag);
    }

    public int getContentId() {
        return this.contentId;
    }

    public void setContentId(int cId) {
        this.contentId = cId;
    }

    public int getModelId() {
        return this.modelId;
    }

    public void setModelId(int mId) {
        this.modelId = mId;
    }

    public int getPushFlag() {
        return this.pushFlag;
    }

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }
}
