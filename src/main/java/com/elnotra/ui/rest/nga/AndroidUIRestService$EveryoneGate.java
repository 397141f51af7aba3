package com.elnotra.ui.rest.nga;

import b.a.a.a_2;

import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestService;
import com.elnotra.rest.Token;
import com.elnotra.rest.UserAuthorizer;
import com.elnotra.ui.rest.nga.util.Utilities;

public class AndroidUIRestService$EveryoneGate implements UserAuthorizer {
    Token user;

    @Override
    public boolean allowed(final Token theUser, RequestWrapper request, String authType) {
        return true;
    }

    @Override
    public String getName() {
        return "Everyone";
    }

    @Override
    public Token getRequestUser(String login, String password, String enter, long authDateVal, String authType, final a_2[] cookies, RequestWrapper requestWrapper, RequestPath requestPath) {
        final AndroidUIRestService service = (AndroidUIRestService)requestWrapper.getContext();
        if (user == null  && Utilities.validateHeader(requestWrapper)) {
            EveryoneUIState state = new EveryoneUIState(this, service, service.clientResource, requestWrapper.getRequest().d(), service.restClient, null, authType, service);
            user = new Token(state);
        }
        requestWrapper.setAttribute("networkid", service.networkConfig.getSummary());

        return user;
    }

    @Override
    public boolean isEnabled(RestService restService) {
        return true;
    }
}
