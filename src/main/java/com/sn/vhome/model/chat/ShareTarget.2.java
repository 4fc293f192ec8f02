package com.sn.vhome.model.chat;

public enum ShareTarget{
        Friend,
        FriendCircle,
    }
