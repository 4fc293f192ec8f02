/*
 * toXml returns the same empty q in nq:oauth every time; getServerAddresses hands out the list
 * field itself, which starts empty, for the reply to fill.
 */
package com.sn.client.packet;

import com.sn.client.ServerAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Query for the third-party login servers under "nq:oauth"; a reply lists them as addresses.
 */
public class ThirdPartyInfoPacket extends AuthPayload {

    private List<ServerAddress> serverAddresses = new ArrayList<ServerAddress>();

    public List<ServerAddress> getServerAddresses() {
        return serverAddresses;
    }

    @Override
    public String toXml() {
        return "<q xmlns=\"nq:oauth\"/>";
    }
}
