// Stand-in for the SingSound SDK's OffLineSourceEnum: the language of the offline resources.
package com.constraint;

public enum OffLineSourceEnum {
    SOURCE_EN
}
