#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from R.java.

R.java is the project's one R class; aapt writes none. public.xml pins each resource that
src/main/res defines to the id R.java gives it; ids.xml declares every R.id name. Run it after
adding a resource or an R field: python3 tools/res_public.py
"""
import os
import re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/galvovex/shandongdianli2/R.java')
RES = os.path.join(ROOT, 'src/main/res')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array',
              'bool': 'bool', 'integer': 'integer', 'attr': 'attr', 'drawable': 'drawable'}


def r_fields():
    fields, cls = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cls = m.group(1)
            continue
        m = re.match(r'\s*public static final int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and cls != 'styleable':
            fields[(cls, m.group(1))] = int(m.group(2), 0)
    return fields


def defined():
    found = set()
    for d in os.listdir(RES):
        kind = d.split('-')[0]
        path = os.path.join(RES, d)
        for f in os.listdir(path):
            text = open(os.path.join(path, f), encoding='utf-8').read() if f.endswith('.xml') else ''
            if kind != 'values':
                found.add((kind, f.split('.')[0]))
                found.update(('id', n) for n in re.findall(r'"@\+id/(\w+)"', text))
                continue
            if f in ('public.xml', 'ids.xml'):
                continue
            for tag, name in re.findall(r'<([\w-]+)\s[^>]*?name="([\w.]+)"', text):
                if tag in VALUE_TAGS:
                    found.add((VALUE_TAGS[tag], name.replace('.', '_')))
            for typ, name in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', text):
                found.add((typ, name))
    return found


def main():
    fields = r_fields()
    ids = sorted(n for (c, n) in fields if c == 'id')
    with open(os.path.join(RES, 'values/ids.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/res_public.py -->\n<resources>\n')
        out.writelines('    <item type="id" name="%s"/>\n' % n for n in ids)
        out.write('</resources>\n')
    have = defined() | {('id', n) for n in ids}
    rows = sorted((c, n, v) for (c, n), v in fields.items() if (c, n) in have)
    with open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/res_public.py -->\n<resources>\n')
        out.writelines('    <public type="%s" name="%s" id="0x%08x"/>\n' % r for r in rows)
        out.write('</resources>\n')


if __name__ == '__main__':
    main()
