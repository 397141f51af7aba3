package com.elnotra.plugin.videoplayer.timeline.help;

import com.elnotra.plugin.videoplayer.ColorIds;
import com.elnotra.plugin.videoplayer.DimenIds;

/**
 * Builds one HelpHint. Colour and size are resource ids that HelpHintView resolves; a hint that
 * sets neither uses the title text colour and help_text_size.
 */
public class HelpHintBuilder {
    String text;
    int textColor = ColorIds.multimedia_history_title_text_color;
    int textSize = DimenIds.help_text_size;
    HelpHint next;
    HelpHint previous;
    HelpPoint arrowEnd;
    HelpPoint arrowStart;
    HelpPoint textPosition;

    public HelpHintBuilder(String text) {
        this.text = text;
    }

    public HelpHintBuilder setTextPosition(HelpPoint textPosition) {
        this.textPosition = textPosition;
        return this;
    }

    public HelpHintBuilder setArrowStart(HelpPoint arrowStart) {
        this.arrowStart = arrowStart;
        return this;
    }

    public HelpHintBuilder setArrowEnd(HelpPoint arrowEnd) {
        this.arrowEnd = arrowEnd;
        return this;
    }

    public HelpHint build() {
        return new HelpHint(this);
    }
}
