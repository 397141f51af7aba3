/*
 * A name and label pair kept in the scalingInfo list of GraphData. Both are plain nullable
 * strings, and nothing checks that names are unique in that list.
 */
package com.elnotra.ui.rest.nga.data;

public class GraphData$ScalingInfo {

        protected String name;
        protected String label;

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }

        public void setLabel(String value) {
            this.label = value;
        }

        public void setName(String value) {
            this.name = value;
        }

    }
