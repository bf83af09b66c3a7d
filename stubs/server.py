#!/usr/bin/env python3
"""Stand-in for the app's API server (network/RetrofitInterface), for running the app here.

It answers the app's calls from data.json, read at start, and serves the files under files/.
Addresses in the data that start with "/" point at this server: the app completes category and
language images with its Glide address, and this server completes the others with its own address.
Ratings are appended to ratings.jsonl beside this script.

    python3 stubs/server.py [port]    (port 0, the default, takes a free one)

The first line it prints is the address it listens on, e.g. http://127.0.0.1:8003/
"""
import json
import mimetypes
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
SERVER_ONLY = ("code", "parent")


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        event_id = query.get("event_id", [""])[0]
        subcategories = re.fullmatch(r"/api/categories/(\d+)/subcategories/", url.path)
        event = re.fullmatch(r"/api/event/(\d+)/", url.path)
        if url.path == "/api/categories/":
            self.send_json({"status": 1, "results": self.categories(event_id, None)})
        elif subcategories:
            self.send_json({"status": 1, "results": self.categories(event_id, int(subcategories.group(1)))})
        elif url.path == "/api/streaming/":
            self.send_json([self.complete(language, "url") for language in DATA["languages"]
                            if str(language["event"]) == event_id])
        elif url.path == "/api/url-pelmevex/":
            self.send_json([self.complete(item, "url_pelmevex") for item in DATA["pelmevex"]])
        elif event and self.event(int(event.group(1))):
            self.send_json(self.event(int(event.group(1))))
        elif url.path.startswith("/files/") and os.path.isfile(self.file_path(url.path)):
            self.send_file(self.file_path(url.path))
        else:
            self.send_error(404)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = {key: values[0] for key, values in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        path = urlsplit(self.path).path
        if path == "/api/check-event/":
            found = [event for event in DATA["events"]
                     if event["code"] == form.get("code") and str(event["pin"]) == form.get("pin")]
            if found:
                self.send_json({"status": 1, "results": self.event(found[0]["id"])})
            else:
                self.send_json({"status": 0, "msg": "Incorrect pin code or event code"})
        elif path == "/api/ratings/":
            rating = {key: form.get(key) for key in ("number", "comment", "phone")}
            with open(os.path.join(HERE, "ratings.jsonl"), "a", encoding="utf-8") as ratings:
                ratings.write(json.dumps(rating) + "\n")
            self.send_json({"status": 1, "msg": "Rating saved"})
        else:
            self.send_error(404)

    def complete(self, item, *keys):
        """A copy of item without the server's own fields, whose relative addresses under keys
        are made absolute on this server."""
        item = {key: value for key, value in item.items() if key not in SERVER_ONLY}
        for key in keys:
            if isinstance(item.get(key), str) and item[key].startswith("/"):
                item[key] = "http://%s%s" % (self.headers["Host"], item[key])
        return item

    def event(self, event_id):
        for event in DATA["events"]:
            if event["id"] == event_id:
                event = self.complete(event, "image")
                event["event_files"] = [self.complete(file, "file") for file in event["event_files"]]
                return event
        return None

    def categories(self, event_id, parent):
        found = [category for category in DATA["categories"]
                 if str(category["event"]) == event_id and category["parent"] == parent]
        results = []
        for category in sorted(found, key=lambda c: c["order"]):
            category = self.complete(category, "file", "url")
            if category.get("secondary_event") is not None:
                category["secondary_event"] = self.event(category["secondary_event"])
            results.append(category)
        return results

    @staticmethod
    def file_path(path):
        return os.path.join(HERE, "files", os.path.basename(path))

    def send_json(self, body):
        self.send_bytes(json.dumps(body).encode("utf-8"), "application/json")

    def send_file(self, path):
        with open(path, "rb") as file:
            self.send_bytes(file.read(), mimetypes.guess_type(path)[0] or "application/octet-stream")

    def send_bytes(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("http://127.0.0.1:%d/" % server.server_port, flush=True)
    server.serve_forever()
