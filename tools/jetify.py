"""Unpacks a jar into a folder, mapping the old support library's class names (android.support.*,
android.arch.*) in each class file's constant pool to their androidx names, with the type table of
jetifier-core (the table Android's own build uses). Usage: jetify.py <jetifier-core.jar> <in.jar> <out dir>"""
import json, os, re, struct, sys, zipfile

def load_map(core_jar):
    text = zipfile.ZipFile(core_jar).read('default.generated.config').decode()
    text = '\n'.join(l for l in text.splitlines() if not l.lstrip().startswith('#'))
    return json.loads(text)['map']['types']

NAME = re.compile(rb'android/(?:support|arch)/[A-Za-z0-9_/$]+')

def remap_class(data, types):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, pos = 1, 10
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n]

            def sub(m):
                name = m.group(0).decode()
                outer, _, inner = name.partition('$')
                new = types.get(outer)
                return (new + ('$' + inner if inner else '')).encode() if new else m.group(0)
            s = NAME.sub(sub, s)
            out += bytes([1]) + struct.pack('>H', len(s)) + s
            pos += 3 + n
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
            if tag in (5, 6):
                i += 1
        i += 1
    return bytes(out + data[pos:])

def main(core_jar, in_jar, out_dir):
    types = load_map(core_jar)
    with zipfile.ZipFile(in_jar) as z:
        for e in z.infolist():
            if e.is_dir():
                continue
            data = z.read(e)
            if e.filename.endswith('.class') and (b'android/support/' in data or b'android/arch/' in data):
                data = remap_class(data, types)
            path = os.path.join(out_dir, e.filename)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)

if __name__ == '__main__':
    main(*sys.argv[1:])
