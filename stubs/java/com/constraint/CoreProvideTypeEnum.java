// Stand-in for the SingSound SDK's CoreProvideTypeEnum (cloud or automatic scoring); the stand-in scores on the device.
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD, AUTO
}
