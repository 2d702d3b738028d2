/*
 * Describes one downloadable effect resource. It holds the server id and unique name, preview
 * images and watermark addresses, preview and synthesis command paths, local music and scene
 * paths, download progress and beauty levels. The two constructors fill the core descriptive
 * fields, and the longer one also sets the skin, face and eye levels and the beauty mode. Setters
 * or direct assignment fill the rest, such as download URL, directory path, share content and
 * download state. All fields are public, so the getter and setter pairs are only optional access
 * paths over the same state.
 */
package com.letv.kaka.bean;

public class EffectResInfo{
	private static final long serialVersionUID = 1L;

    /**
     * Int key kept apart from the string server id; neither constructor sets it, so it stays 0
     * until set_id is called.
     */
    public int _id;

    public String id;//特效的服务端id

    public String uniqueName;//资源的唯一标识

    public int resType;//下载资源类型

    public String smallPic;//下载资源图片
    public String smallPicPress;//选中时的资源图片
    public String waterPic;//水印图片下载地址,原始的
    public String newWaterPic;//水印新地址
    public int isNeedFullScreen;//是否需要全屏截图
    
    public String musicPath;//音效本地地址
    public String filterType;//切换滤镜的标识

    public String previewCmd;//预览cmd命令地址
    public String synthesisCmd;//合成cmd命令地址
    public String effectName;//特效名称
	public int effectSource;//特效来源
    public int isDownLoadComplete;//下载状态
    public int actionType;
    public String sceneGifFilePath;
    public String sceneVideoPath;
    public String downloadUrl;//素材的下载路径
    public String shareContent;//服务端的每个素材不同的分享内容
    public int ifShare;//客户端截图后是否需要弹出分享添加文字页面
    public String directoryPath;//该资源文件夹的路径
    public String name;//素材中文名

    public boolean isDownloadStarted;//当前这个是否已经开始下载了。
    /**
     * Starts at 0 and changes only by direct assignment; this field, isOK, isDownloadStarted and
     * the beauty levels have no getter or setter.
     */
    public int downloadPercent;
    public int isOK;
    /**
     * Set only by the longer constructor or by direct assignment; the shorter constructor leaves
     * them and beautyMode at 0.
     */
    public long skinlevel,facelevel,eyelevel;
    public int beautyMode;
    
    /**
     * Leaves every field at its default: null strings, 0 numbers and false for isDownloadStarted.
     */
    public EffectResInfo(){

    }

    /**
     * Fills sixteen descriptive fields; _id, smallPicPress, newWaterPic, downloadUrl,
     * shareContent, ifShare, directoryPath, name and the download-progress fields stay at their
     * defaults.
     */
    public EffectResInfo(String id, int resType, String uniqueName,
                         String smallPic, String waterPic, int isNeedFullScreen,
                         String musicPath, String filterType, String previewCmd,
                         String synthesisCmd, String effectName, int effectSource, int isDownLoadComplete,int actionType,String sceneGifFilePath,String sceneVideoPath) {
        super();
        this.id = id;
        this.resType = resType;
        this.uniqueName = uniqueName;
        this.smallPic = smallPic;
        this.waterPic = waterPic;
        this.isNeedFullScreen = isNeedFullScreen;
        this.musicPath = musicPath;
        this.filterType = filterType;
        this.previewCmd = previewCmd;
        this.synthesisCmd = synthesisCmd;
        this.effectName = effectName;
        this.effectSource = effectSource;
        this.isDownLoadComplete = isDownLoadComplete;
        this.actionType = actionType;
        this.sceneGifFilePath = sceneGifFilePath;
        this.sceneVideoPath = sceneVideoPath;
    }

    /**
     * Makes the same sixteen assignments as the shorter constructor, then sets the skin, face and
     * eye levels and the beauty mode.
     */
    public EffectResInfo(String id, int resType, String uniqueName,
                         String smallPic, String waterPic, int isNeedFullScreen,
                         String musicPath, String filterType, String previewCmd,
                         String synthesisCmd, String effectName, int effectSource, int isDownLoadComplete,int actionType,String sceneGifFilePath,String sceneVideoPath,long skinlevel,long facelevel,long eyelevel,int beautyMode) {
        super();
        this.id = id;
        this.resType = resType;
        this.uniqueName = uniqueName;
        this.smallPic = smallPic;
        this.waterPic = waterPic;
        this.isNeedFullScreen = isNeedFullScreen;
        this.musicPath = musicPath;
        this.filterType = filterType;
        this.previewCmd = previewCmd;
        this.synthesisCmd = synthesisCmd;
        this.effectName = effectName;
        this.effectSource = effectSource;
        this.isDownLoadComplete = isDownLoadComplete;
        this.actionType = actionType;
        this.sceneGifFilePath = sceneGifFilePath;
        this.sceneVideoPath = sceneVideoPath;
        this.skinlevel = skinlevel;
    	this.facelevel = facelevel;
    	this.eyelevel = eyelevel;
    	this.beautyMode = beautyMode;
    }


    @Override
    public String toString() {
        // Covers only the identifying, command and download-state fields; newWaterPic,
        // smallPicPress, the scene paths, share and download fields and the beauty levels are left
        // out of the text.
        return "EffectResInfo [_id=" + _id + ", id=" + id + ", uniqueName="
                + uniqueName + ", resType=" + resType + ", smallPic=" +
                smallPic +  ", waterPic=" + waterPic + ", isNeedFullScreen=" + isNeedFullScreen
                + ", musicPath=" + musicPath + ", filterType=" + filterType
                + ", previewCmd=" + previewCmd + ", synthesisCmd="
                + synthesisCmd + ", effectName=" + effectName
                + ", effectSource=" + effectSource + ", isDownLoadComplete="
                + isDownLoadComplete + "]";
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Returns the server-side string id, not the int _id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getWaterPic() {
        return waterPic;
    }

    public void setWaterPic(String waterPic) {
        this.waterPic = waterPic;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getPreviewCmd() {
        return previewCmd;
    }

    public void setPreviewCmd(String previewCmd) {
        this.previewCmd = previewCmd;
    }

    public String getSynthesisCmd() {
        return synthesisCmd;
    }

    public void setSynthesisCmd(String synthesisCmd) {
        this.synthesisCmd = synthesisCmd;
    }

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public int getEffectSource() {
        return effectSource;
    }

    public void setEffectSource(int effectSource) {
        this.effectSource = effectSource;
    }

    public int getIsDownLoadComplete() {
        return isDownLoadComplete;
    }

    public void setIsDownLoadComplete(int isDownLoadComplete) {
        this.isDownLoadComplete = isDownLoadComplete;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public int getIsNeedFullScreen() {
        return isNeedFullScreen;
    }

    public void setIsNeedFullScreen(int isNeedFullScreen) {
        this.isNeedFullScreen = isNeedFullScreen;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

	public String getNewWaterPic() {
		return newWaterPic;
	}

	/**
	 * Writes newWaterPic even though the parameter is named waterPic; the waterPic set by the
	 * constructors is left unchanged.
	 */
	public void setNewWaterPic(String waterPic) {
		this.newWaterPic = waterPic;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getSceneGifFilePath() {
		return sceneGifFilePath;
	}

	public void setSceneGifFilePath(String sceneGifFilePath) {
		this.sceneGifFilePath = sceneGifFilePath;
	}

	public String getSceneVideoPath() {
		return sceneVideoPath;
	}

	public void setSceneVideoPath(String sceneVideoPath) {
		this.sceneVideoPath = sceneVideoPath;
	}

	/**
	 * No constructor sets downloadUrl or directoryPath, so this setter pair or direct assignment
	 * is the only way they are filled.
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public String getDirectoryPath() {
		return directoryPath;
	}

	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}

	/**
	 * Separate from effectName, which the constructors set; this name starts null.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
