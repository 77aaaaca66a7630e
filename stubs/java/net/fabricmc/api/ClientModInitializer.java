package net.fabricmc.api;

/** Fabric Loader replacement: the `client` entrypoint type. */
public interface ClientModInitializer {

    void onInitializeClient();
}
