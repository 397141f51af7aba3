package com.elnotra.ui.rest.nga.resources;

import com.elnotra.model.Tag;
import com.elnotra.model.TagGroup;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import server.request.context.LocaleId;

@Endpoint2(name = "[partner]")
public class ClientResource$PartnerResource {
    /**
     * Request URL plus "/" plus partner. A null partner leaves a trailing slash.
     */
    public static String getRef(RequestWrapper request, String partner) {
        return request.getRequestUrl() + "/" + (partner == null ? "" : partner);
    }

    @Endpoint(access = "Everyone", key = "AppKey.rr")
    public Tag get(RequestWrapper request, @Constraint(name = "partner") String partner
    ) {
        Tag tag = new Tag();
        tag.setHref(getRef(request, partner));
        tag.setName(partner);
        return tag;
    }

    @Endpoint(access = "Everyone", key = "AppKey.rr")
    public TagGroup get(RequestWrapper request, LocaleId localeId) {
        TagGroup tagGroup = new TagGroup();
        tagGroup.setHref(getRef(request, null));
        tagGroup.getTags().add(get(request, (String) localeId.getAttribute("partner")));
        return tagGroup;
    }
}
