package com.seltalix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seltalix.sdk.server.GameServer;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** Starts the stand-in game server where the settings point, and waits for answers. */
class GameServerTests {

	static HttpServer start() throws Exception {
		return GameServer.start(URI.create(SdkConfig.getInstance().getServer()).getPort());
	}

	/** Runs the main looper until done holds, for five seconds at most. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
