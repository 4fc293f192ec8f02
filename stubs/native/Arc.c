/*
 * Stand-in for libArc.so, the air conditioner infrared code library beside libHbgRemoteComm.so
 * (loaded by app.aircon.state.AirconState). It declares no Java native methods; the state that the
 * Java reads back is kept in HbgRemoteComm.c, so it holds nothing.
 */
