#!/usr/bin/env python3
# gen_deps.py SETFILE -> <dependency> lines: androidx/material pinned flat with exclusions *:*, other groups left to Maven
import sys
for line in open(sys.argv[1]):
    g, a, v, ty = line.strip().split(':')
    if g == 'org.jetbrains.kotlin' or ty == 'pom': continue
    x = '<type>aar</type>' if ty == 'aar' else ''
    if g.startswith(('androidx.', 'com.google.android.material', 'com.github.bumptech.glide', 'io.github.razerdp', 'com.facebook.fresco', 'com.facebook.soloader')):
        x += '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{x}</dependency>')
