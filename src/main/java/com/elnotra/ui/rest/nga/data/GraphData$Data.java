/*
 * One point in a GraphData series: a Long x position, a Float value, and text fields for its
 * label, tick, in-graph label and event type. GraphData keeps these points in its data list, and
 * every field has a plain getter and setter.
 */
package com.elnotra.ui.rest.nga.data;

public class GraphData$Data {

        /**
         * x and value may both be null. Nothing here orders points by x or checks that value lies
         * between the minY and maxY of GraphData.
         */
        protected Long x;
        protected Float value;
        protected String label;
        protected String tick;
        protected String inGraphLabel;
        /**
         * eventType is plain text rather than an enum, so it accepts any string.
         */
        protected String eventType;

        public String getEventType() {
            return eventType;
        }

        public String getInGraphLabel() {
            return inGraphLabel;
        }

        public String getLabel() {
            return label;
        }

        public String getTick() {
            return tick;
        }

        public Float getValue() {
            return value;
        }

        public Long getX() {
            return x;
        }

        public void setEventType(String value) {
            this.eventType = value;
        }

        public void setInGraphLabel(String value) {
            this.inGraphLabel = value;
        }

        public void setLabel(String value) {
            this.label = value;
        }

        public void setTick(String value) {
            this.tick = value;
        }

        public void setValue(Float value) {
            this.value = value;
        }

        public void setX(Long value) {
            this.x = value;
        }

    }
