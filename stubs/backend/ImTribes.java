// Part of the local replacement of the app's backend servers: keeps the OpenIM stand-in's tribes
// (com.alibaba.mobileim.IMStore) in step with the family tribes this backend keeps, and its
// accounts and profiles (IM password, nick, avatar) with the users, as the app's server tells the
// IM server. A tribe's IM id is its groupid, a user's IM id is the user id, and
// every family tribe holds the family's robot member "family<fid>". The IM store lives in the
// app's process; where there is no Android main looper (the backend run on its own) there is no
// IM to tell.
package backend;

import android.os.Looper;

import com.alibaba.mobileim.IMStore;

final class ImTribes {

    private ImTribes() {
    }

    private static IMStore im() {
        try {
            return Looper.getMainLooper() != null ? IMStore.getInstance() : null;
        } catch (RuntimeException | LinkageError e) {
            return null;
        }
    }

    /** A user logged in: the IM account has the password the login hands out and the user's name and face. */
    static void user(Store.User u, String imPassword) {
        IMStore im = im();
        if (im != null) {
            im.registerAccount(String.valueOf(u.userID), imPassword);
            im.updateProfile(String.valueOf(u.userID), u.nick, u.avatar, null);
        }
    }

    static void created(Store.Tribe t) {
        IMStore im = im();
        if (im != null && im.createTribe(t.groupid, t.name, t.intr, String.valueOf(t.hostId))) {
            im.addTribeMember(t.groupid, "family" + t.familyId, IMStore.ROLE_MEMBER);
        }
    }

    static void dissolved(Store.Tribe t) {
        IMStore im = im();
        if (im != null) {
            im.dissolveTribe(t.groupid);
        }
    }

    static void noticeChanged(Store.Tribe t) {
        IMStore im = im();
        if (im != null) {
            im.setTribeNotice(t.groupid, t.intr);
        }
    }

    static void joined(Store.Tribe t, int uid) {
        IMStore im = im();
        if (im != null) {
            im.addTribeMember(t.groupid, String.valueOf(uid), IMStore.ROLE_MEMBER);
        }
    }

    static void left(Store.Tribe t, int uid) {
        IMStore im = im();
        if (im != null) {
            im.removeTribeMember(t.groupid, String.valueOf(uid));
        }
    }

    static void manager(Store.Tribe t, int uid, boolean manager) {
        IMStore im = im();
        if (im != null) {
            im.setTribeMemberRole(t.groupid, String.valueOf(uid), manager ? IMStore.ROLE_MANAGER : IMStore.ROLE_MEMBER);
        }
    }

    /** A join request: the tribe's host and managers get it as an IM system message. */
    static void applied(Store.Tribe t, int uid, String reason) {
        IMStore im = im();
        if (im != null) {
            im.postTribeApply(t.groupid, String.valueOf(uid), reason);
        }
    }
}
