// Stand-in for the SingSound SDK's AudioTypeEnum: the recording is kept as a WAV file.
package com.constraint;

public enum AudioTypeEnum {
    WAV
}
