/*
 * Decides whether chat text is a supported game link and supplies the title and subtitle shown for
 * each game. getLinkType checks, in a fixed order, for short links, then qq.com game invites
 * identified by their query parameters and app id, then one fixed share URL. getWZSubtitle parses
 * the same kind of invite: it splits the "gamedata" parameter on underscores and picks a label
 * from numeric fields. The other getters return fixed strings. No state is kept between calls.
 */
package com.raldelor.jiuban.ui.openim.custom;

import android.text.TextUtils;

import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.ui.utils.UrlUtil;

import java.util.Map;

public class GameLinkLogic extends BaseLogic  {

	private static final String TAG = "GameLinkLogic";
	/**
	 * App ids compared with the invite's "appid" parameter; a qq.com invite whose appid matches
	 * neither id yields NONE.
	 */
	public static interface GAME_APP_ID {
		public static final String WZ = "1104466820";
		public static final String CF = "1104512706";
	}

	public static enum LinkType {
		NONE(0),TINYLINK(1), WANGZHE(2), BOB(3), CF(4);
		private LinkType(int value)
		{
			this.value = value;
		}
		/**
		 * Overloads the enum's name-based valueOf with a lookup by the stored number; any value
		 * other than 1 to 4, including 0 and negatives, maps to NONE.
		 */
		public static LinkType valueOf(int value)
		{
			switch(value)
			{		
			case 1: return TINYLINK;
			case 2: return WANGZHE;
			case 3: return BOB;
			case 4: return CF;
			default:
				return NONE;
			}
		}
		public int value()
		{
			return this.value;
		}
		private int value = 0;
	};
	@Override
	public void init() {
	}
	/**
	 * Order matters: the short-link test runs first, so a short link whose text also contains
	 * "qq.com" is reported as TINYLINK. Null or empty content gives NONE.
	 */
	public LinkType getLinkType(String content)
	{
		if(TextUtils.isEmpty(content))
		{
			return LinkType.NONE;
		}
		// Only the short-link test uses the lower-cased copy; the qq.com and share-URL tests below
		// match the original content, so they are case-sensitive.
		String url = content.toLowerCase();
		if(url.contains("http://url.cn/")||
		url.contains("http://t.cn/"))
		{
			return LinkType.TINYLINK;
		}
		
		// Because of the else-if, content containing "qq.com" never reaches the share-URL test,
		// even when no invite parameters match.
		if(content.contains("qq.com"))
		{ // 最好是使用正则来提取url
			Map<String, String> urlParams = UrlUtil.URLRequest(content);
			String plat = urlParams.get("plat");
			String pf = urlParams.get("pf");
			String adTag = urlParams.get("ADTAG");
			// All three parameters must match exactly before the app id is read; any one missing
			// or different yields NONE.
			if(TextUtils.equals(plat, "qq")&&
					TextUtils.equals(pf, "invite")&&
					TextUtils.equals(adTag, "gameobj.msg_invite"))
			{
				String appid = urlParams.get("appid");
				if(TextUtils.equals(appid, GAME_APP_ID.WZ))
				{
					return LinkType.WANGZHE;
				}else if(TextUtils.equals(appid, GAME_APP_ID.CF))
				{
					return LinkType.CF;
				}
			}
			
		}else if(content.contains("http://www.battleofballs.com/share/index_action.html"))
		{
			return LinkType.BOB;
		}
		
			
		
		return LinkType.NONE;
	}
	
	public String getWZSubtitle(String content)
	{
		Map<String, String> urlParams = UrlUtil.URLRequest(content);
		String gameData = urlParams.get("gamedata");
		if(TextUtils.isEmpty(gameData))
		{	
			return "来不及解释，快上车";
		}
		// For example, a value beginning "ShareTeam_" gives a first element "ShareTeam", which
		// selects the team branch below.
		String[] gameDataArr = TextUtils.split(gameData, "_");
		if(gameDataArr.length==0)
			return "来不及解释，快上车";
		
		if(TextUtils.equals(gameDataArr[0], "ShareTeam"))
		{
			// Field index 14 is read, so at least 15 fields are required; shorter ShareTeam
			// records fall through to the default subtitle.
			if(gameDataArr.length>=15)
			{
				int mapID = NumberUtils.toInt(gameDataArr[10]);
				int sharemode = NumberUtils.toInt(gameDataArr[9]);
				int teamsize = NumberUtils.toInt(gameDataArr[14]);
				int shareType = NumberUtils.toInt(gameDataArr[8]);
				// shareType 2 is tested before sharemode, so a record with shareType 2 and
				// sharemode 3 uses the first switch, and an unlisted map id there returns the
				// default rather than a ranked label.
				if(shareType==2)
				{
					switch (mapID) {
					case 20002:
						return "人机 - 长平攻防战";
					case 90001:
						return "人机 - 深渊大乱斗";
					case 20011:
						return "人机 - 王者峡谷";
					default:
						break;
					}
				}else if(sharemode==3)
				{
					// A team size of 3 gives the multi-player label; any other team size gives the
					// five-player label.
					if(teamsize==3)
					{
						return "排位 - 多人组队";
					}
					return "排位 - 5人组队";
				}else
				{
					switch (mapID) {
					case 20002:
						return "匹配 - 长平攻防战";
					case 20015:
						return "娱乐 - 迷雾模式";
					case 20017:
						return "娱乐 - 无限大乱斗";
					case 90001:
						return "匹配 - 深渊大乱斗";
					case 20011:
						return "匹配 - 王者峡谷";
					case 20012:
						return "娱乐 - 克隆人大作战";
					default:
						break;
					}
				}
				
			}								
		}else if(TextUtils.equals(gameDataArr[0], "ShareRoom"))
		{
			// The map id sits at index 5, so the record needs at least 6 fields.
			if(gameDataArr.length>=6)
			{
				int mapID = NumberUtils.toInt(gameDataArr[5]);
				switch(mapID)
				{
				case 20001:
					return "自建房 - 墨家机关道";
				case 20002:
					return "自建房 - 长平攻防战";
				case 20011:
					return "自建房 - 王者峡谷";
				case 20111:
					return "自建房 - 征召模式";
				case 90001:
					return "自建房 - 深渊大乱斗";
				default:
					break;
				}
			}
		}
		// Reached for an unknown record kind, a record that is too short, or a map id no switch
		// lists.
		return "来不及解释，快上车";
	}
	
	/**
	 * Title and subtitle getters for the other games ignore their content argument.
	 */
	public String getWZTitle(String content)
	{
		return "王者荣耀(QQ)";
	}
	
	public String getBobSubtitle(String content)
	{
		return "来不及解释，快上车";
	}
	
	public String getBobTitle(String content)
	{
		return "球球大作战";
	}
	
	public String getCFSubtitle(String content)
	{
		return "来不及解释，快上车";
	}
	
	public String getCFTitle(String content)
	{
		return "穿越火线";
	}
	
	
}
