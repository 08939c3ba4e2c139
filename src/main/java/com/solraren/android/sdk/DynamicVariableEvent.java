/*
 * Carries one key/value pair as a gesture event. Callers fill the nested builder's public fields,
 * then build() copies them into final fields, and log() writes both through the inherited logger.
 */
package com.solraren.android.sdk;

public final class DynamicVariableEvent extends GestureEvent {
    public final String key;
    public final long value;

    public static final class DynamicVariableEventBuilder extends GestureEventBuilder {
        /**
         * The key defaults to empty and the value to 0 when the caller sets neither.
         */
        public String key = "";
        public long value;

        public DynamicVariableEventBuilder() {
            super(19);
        }

        public final String getKey() {
            return this.key;
        }

        public final long getValue() {
            return this.value;
        }

        @Override // com.solraren.android.sdk.GestureEvent.GestureEventBuilder
        public final GestureEvent build() {
            // Each call makes a new event holding the builder's key and value at that moment.
            return new DynamicVariableEvent(this);
        }
    }

    @Override // com.solraren.android.sdk.GestureEvent
    public final void log() {
        logger.i("Dynamic variable - Key: %s - Value: %d", this.key, Long.valueOf(this.value));
    }

    public DynamicVariableEvent(DynamicVariableEventBuilder dynamicVariableEventBuilder) {
        super(dynamicVariableEventBuilder);
        this.value = dynamicVariableEventBuilder.getValue();
        this.key = dynamicVariableEventBuilder.getKey();
    }
}
