package com.raldelor.jiuban.ui.game;

import java.util.List;

/**
 * Beans of the game groups: the supported games, their group (room) lists and filters, and the
 * user's bound game accounts (Battle of Balls, Honor of Kings).
 */
public class GameGroupInfo {

    /**
     * A game the app has groups for.
     */
    public static class Game {
        private int id;
        private String name;
        private String gamePackage;
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /** Android package of the game, matched against the app in front */
        public String getGamePackage() {
            return gamePackage;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * {@code game/list} result.
     */
    public static class GameListResult {
        private List<Game> list;

        public List<Game> getList() {
            return list;
        }
    }

    /**
     * One group of a game: a room with its title, cover and tags.
     */
    public static class GroupEntity {
        private long roomId;
        private String title;
        private String icon;
        private int onlineCount;
        private List<String> tags;

        public GroupEntity() {
        }

        public long getRoomId() {
            return roomId;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getOnlineCount() {
            return onlineCount;
        }

        public List<String> getTags() {
            return tags;
        }
    }

    /**
     * {@code game/group/list} result, paged.
     */
    public static class GroupListResult {
        private String start;
        private int more;
        private List<GroupEntity> list;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public List<GroupEntity> getList() {
            return list;
        }
    }

    /**
     * What a group list is asked for: the game.
     */
    public static class GroupFilterMessage {
        private final int gameId;

        public GroupFilterMessage(int gameId) {
            this.gameId = gameId;
        }

        public int getGameId() {
            return gameId;
        }
    }

    /**
     * A filter of a game's groups, with its choices.
     */
    public static class GameFilter {
        private List<GameFilterItem> items;

        public List<GameFilterItem> getItems() {
            return items;
        }
    }

    public static class GameFilterItem {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The user's Battle of Balls account: its share url, player id and (url-encoded) nick.
     */
    public static class BobBindInfo {
        private String url;
        private long quid;
        private String nick;

        public BobBindInfo() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getQuid() {
            return quid;
        }

        public void setQuid(long quid) {
            this.quid = quid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }

    /**
     * The user's Honor of Kings account id.
     */
    public static class WZBindInfo {
        private String wid;

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }
    }

    /**
     * {@code game/bind/info} result: the bound accounts (each null when not bound).
     */
    public static class GameBindInfo {
        private BobBindInfo bob;
        private WZBindInfo wz;

        public BobBindInfo getBob() {
            return bob;
        }

        public WZBindInfo getWz() {
            return wz;
        }
    }
}
