// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): the service
// switches call, CommonProto.get_service_switch (api_name sent to api/public/).
package cn.ralvefen.stub.server;

import java.util.LinkedHashMap;

/** {@code POST /wawaji/api/public/ api_name=get_service_switch token}: the switches, "1" on / "0" off. */
final class SwitchRoutes {
    private SwitchRoutes() {
    }

    static void install(Routes routes) {
        routes.add(Routes.PUBLIC, "get_service_switch", (req, state) -> {
            Auth.require(req, state);
            return Reply.ok(new LinkedHashMap<>(state.switches));
        });
    }
}
