#!/usr/bin/env bash
# Run by Maven: fetches the androidx libraries flat into target/classes; aapt builds res.apk and R.
set -e
cd "$(dirname "$0")"
t=$PWD/target/libs; mkdir -p $t/x target/r target/classes
a=androidx; c=$a.compose; l=$a.lifecycle:lifecycle; k=org.jetbrains.kotlinx:kotlinx-coroutines
libs=($a.activity:activity{,-compose}:1.9.3 $a.arch.core:core-runtime:2.2.0
  $c.animation:animation{,-core}-android:1.7.6 $c.foundation:foundation{,-layout}-android:1.7.6
  $c.material:material-ripple-android:1.7.6 $c.material3:material3-android:1.3.1
  $c.runtime:runtime{,-saveable}-android:1.7.6 $c.ui:ui{,-geometry,-graphics,-text,-unit,-util,-test,-test-junit4}-android:1.7.6
  $a.core:core{,-ktx}:1.13.1 $a.customview:customview-poolingcontainer:1.0.0 $a.emoji2:emoji2:1.3.0
  $l-{runtime,runtime-compose,viewmodel}-android:2.8.3 $l-viewmodel-savedstate:2.8.3 $a.savedstate:savedstate:1.2.1
  $a.tracing:tracing:1.1.0 $a.test:core:1.5.0 $a.test:monitor:1.8.0 $a.test.espresso:espresso-core:3.5.0
  $a.test.espresso:espresso-idling-resource:3.7.0 $a.test.ext:junit:1.1.5
  $a.arch.core:core-common:2.2.0:jar $a.collection:collection-jvm:1.4.4:jar
  $l-common-jvm:2.8.3:jar $k-android:1.8.1:jar $k-core-jvm:1.8.1:jar $k-test-jvm:1.8.1:jar
  org.hamcrest:hamcrest-library:1.3:jar javax.inject:javax.inject:1:jar)
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  for d in "${libs[@]}"; do IFS=: read g n v p <<<"$d"
    echo "<dependency><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version><type>${p:-aar}</type>"
    echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
  done; echo '</dependencies></project>'; } > $t/pom.xml
mvn -q -f $t/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=$t/x
res=(); pkgs=()
for f in $t/x/*.?ar; do
  case $f in *.jar) unzip -qo $f -d target/classes; continue;; esac
  d=${f%.aar}; unzip -qo $f -d $d; unzip -qo $d/classes.jar -d target/classes
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  v=$d/res/values/values.xml; [ ! -f $v ] || sed -i -e '/android:lStar/d' \
    -e 's/<id name="\([^"]*\)"\/>/<item name="\1" type="id"\/>/g' $v; [ ! -d $d/res ] || res+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/res.apk -J target/r \
  --custom-package $a.core --extra-packages $(IFS=:; echo "${pkgs[*]}")
javac -nowarn -d target/classes $(find target/r -name R.java)
