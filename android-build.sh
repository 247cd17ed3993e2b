#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aars (support library classes into target/classes, Robolectric's androidx.test ones into
# target/test-aar-classes) and runs aapt, which writes R.java and the resource apk.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for a in $(cd $T/aars && find . -name '*.aar' | sort); do
    d=$T/aar/$(echo "$a" | tr '/.' '__')
    unzip -qo "$T/aars/$a" -d "$d"
    case "$a" in ./androidx/*) out=$T/test-aar-classes ;; *) out=$T/classes ;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f)" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $RES \
    -J $T/generated-sources/r --extra-packages "${PKGS#:}" -F $T/resources.ap_
