/*
 * Carries three plain strings, a command, its argument and an option, each set and read on its
 * own. a(), b() and c() return the same fixed "e", "ne:m-op" and null as ChannelList.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 云台控制参数
 *
 */
public class ControlParams implements n {
    /**
     * There is no initialiser, so each of these three fields stays null until its setter runs.
     */
    private String command;
    private String argument;
    private String option;

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:m-op";
    }

    @Override
    public String c() {
        return null;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setArgument(String argument) {
        this.argument = argument;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getCommand() {
        return this.command;
    }

    public String getArgument() {
        return this.argument;
    }

    public String getOption() {
        return this.option;
    }
}
